// Stand-in for tyrantgit's ExplosionField: the exploded view shrinks and fades away (no particles).
package tyrantgit.explosionfield;

import android.app.Activity;
import android.view.View;

public class ExplosionField {

    public static ExplosionField attach2Window(Activity activity) {
        return new ExplosionField();
    }

    public void explode(View view) {
        view.animate().scaleX(0f).scaleY(0f).alpha(0f).setDuration(400).start();
    }
}
