/*
 * Plays a two-step press effect on a view. startAnim shrinks it to 90% over 100 ms, and when that
 * ends startSecAnim grows it back to full size over another 100 ms, clears the animation and calls
 * the listener. Both animations are built once and shared by every view through the singleton, and
 * each call replaces their listeners.
 */
package ixderen.read.lib_common.utils;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

public class ViewClickUtils {
    public static ViewClickUtils instanse;
    private Animation scaleAnimator;
    private Animation scaleAnimator2;
    public interface AnimCompeleteListener {
        public void onAnimCompelete(View v);
    }


    private ViewClickUtils() {
    }

    public static ViewClickUtils getInstanse() {
        if (instanse == null) {
            synchronized (ViewClickUtils.class) {
                if (instanse == null) {
                    instanse = new ViewClickUtils();
                }
            }
        }

        return instanse;
    }


    /**
     * Same relative-centre pivot as the first step; fill-after holds the final scale until
     * clearAnimation runs.
     */
    private void startSecAnim(final View v, final AnimCompeleteListener completeListener) {
        if (scaleAnimator2 == null) {
            scaleAnimator2 = new ScaleAnimation(
                    0.9f, 1, 0.9f, 1, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimator2.setDuration(100);
            scaleAnimator2.setFillAfter(true);
        }
        // Set on every call because the listener must capture the current view and callback; a
        // later call made before this one ends replaces it, so only the latest view and listener
        // are notified.
        scaleAnimator2.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                v.clearAnimation();
                // A null listener is allowed, giving the effect with no callback.
                if(completeListener != null){
                    completeListener.onAnimCompelete(v);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(scaleAnimator2);
    }
    public void startAnim(final View v, final AnimCompeleteListener completeListener) {
        if (scaleAnimator == null) {
            // The animation is created once and reused; the pivot is relative, so it resolves to
            // the centre of whichever view the animation runs on.
            scaleAnimator = new ScaleAnimation(1, 0.9f, 1, 0.9f,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimator.setDuration(100);
            // Fill-after holds the view at 90% between the end of this step and the start of the
            // next.
            scaleAnimator.setFillAfter(true);
        }
        scaleAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Chaining from onAnimationEnd runs the two steps back to back, so the callback
                // fires about 200 ms after startAnim.
                startSecAnim(v,completeListener);

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        v.startAnimation(scaleAnimator);
    }


}
