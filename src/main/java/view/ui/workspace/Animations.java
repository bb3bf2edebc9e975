/*
 * Loads the del_down animation resource for the given context on each call; nothing here assigns
 * the DelUp or DelDown fields.
 */
package view.ui.workspace;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.pritevo.mobileeyedoor.ucareHome.R;

public class Animations {

    Animation DelUp;
    Animation DelDown;

    public Animation getDownAnimation(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.del_down);
    }
}
