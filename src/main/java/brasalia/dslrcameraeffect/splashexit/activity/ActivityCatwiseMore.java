package brasalia.dslrcameraeffect.splashexit.activity;

import android.support.v7.app.AppCompatActivity;

// Skeleton: the splash issue writes the real screen.
public class ActivityCatwiseMore extends AppCompatActivity {

    public void setNetworkdetail() {
    }
}
