// Stand-in: the name under which the activities take the support library's AppCompatActivity.
package android.support.v7.app;

public class d_2 extends AppCompatActivity {
}
