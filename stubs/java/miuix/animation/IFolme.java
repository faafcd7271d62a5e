// Stand-in for the vendor UI library's (miuix) IFolme: the styles Folme offers for views.
package miuix.animation;

public interface IFolme {
    ITouchStyle touch();

    FolmeStyle state();
}
