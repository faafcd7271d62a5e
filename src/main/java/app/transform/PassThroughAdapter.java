/*
 * TransformAdapter built with null that returns every object unchanged.
 */
package app.transform;

public class PassThroughAdapter extends TransformAdapter {
    public PassThroughAdapter() {
        super(null);
    }

    @Override
    protected Object transform(Object object) {
        return object;
    }
}
