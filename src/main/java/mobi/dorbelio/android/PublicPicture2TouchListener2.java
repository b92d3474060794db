/*
 * Touch handler that opens PictureViewActivity for the member's second public picture on finger
 * down. It passes userNo and pictureNo extras and marks hasLaunchedActivity.
 */
package mobi.dorbelio.android;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

class PublicPicture2TouchListener2 implements View.OnTouchListener {
    final MemberDetailsUpdater holder;

    PublicPicture2TouchListener2(MemberDetailsUpdater holder) {
        super();
        this.holder = holder;
    }

    public boolean onTouch(View view, MotionEvent event) {
        // Only ACTION_DOWN launches, so one gesture starts one activity.
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            Intent intent = new Intent(this.holder.loadTask.activity, PictureViewActivity.class);
            intent.putExtra("userNo", this.holder.loadTask.activity.member.UserNo);
            intent.putExtra("pictureNo", this.holder.loadTask.activity.member.PublicPicture2);
            this.holder.loadTask.activity.startActivity(intent);
            this.holder.loadTask.activity.hasLaunchedActivity = true;
        }

        // Returning true for every event consumes the touch, so no click handler sees it.
        return true;
    }
}
