package brasalia.dslrcameraeffect.blureffects;

import android.support.v7.app.AppCompatActivity;

// Skeleton: the main-screen issue writes the real screen.
public class MainActivity extends AppCompatActivity {
}
