// Stand-in for the vendor UI library's (miuix) AppCompatActivity: the androidx one, with the members the app calls.
package miuix.appcompat.app;

public class AppCompatActivity extends androidx.appcompat.app.AppCompatActivity {
}
