package brasalia.dslrcameraeffect.splashexit.activity;

import android.support.v7.app.AppCompatActivity;

// Skeleton: the save-and-share issue writes the real screen.
public class ShareActivity extends AppCompatActivity {
}
