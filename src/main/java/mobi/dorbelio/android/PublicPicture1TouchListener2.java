/*
 * Touch handler that opens PictureViewActivity for the member's first public picture, sending the
 * user and picture numbers as extras, and records that the activity launched another screen.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class PublicPicture1TouchListener2 implements View.OnTouchListener {

    final MemberDetailsUpdater binder;

    PublicPicture1TouchListener2(MemberDetailsUpdater binder) {
        this.binder = binder;
    }

    public boolean onTouch(View v, MotionEvent event) {

        int eventaction = event.getAction();

        // Only a touch-down starts the screen; returning true for all events consumes the gesture,
        // so a single touch opens at most one activity.
        switch (eventaction) {
            case MotionEvent.ACTION_DOWN:

                Intent intent = new Intent(binder.loadTask.activity, PictureViewActivity.class);
                intent.putExtra("userNo", binder.loadTask.activity.member.UserNo);
                intent.putExtra("pictureNo", binder.loadTask.activity.member.PublicPicture1);
                binder.loadTask.activity.startActivity(intent);
                binder.loadTask.activity.hasLaunchedActivity = true;
                break;
        }
        return true;
    }
}
