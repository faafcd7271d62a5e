package widgetres;

// Layouts of a spinner's rows (each holds android.R.id.text1).
public abstract class SpinnerLayouts {
    public static int simpleItem = android.R.layout.simple_spinner_item;
    public static int dropdownItem = android.R.layout.simple_spinner_dropdown_item;
}
