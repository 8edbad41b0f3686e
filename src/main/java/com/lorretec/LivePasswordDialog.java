/*
 * A full-screen prompt that unlocks a password-protected channel group in LivePlayActivity. The
 * listener must be a LivePlayActivity.GroupPasswordListener set through setOnListener before the
 * user submits or presses back. Both handlers cast the listener and read its activity, group index
 * and channel index.
 */
package com.lorretec;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.github.tvbox.osc.base.App;
import com.github.tvbox.osc.ui.activity.LivePlayActivity;
import com.mygithub0.tvbox0.live.R;

public class LivePasswordDialog extends FullScreenDialog {
    public final EditText passwordInput;
    public Listener listener = null;

    /**
     * Declares no methods; the handlers cast whatever is set to GroupPasswordListener.
     */
    public interface Listener {
    }

    public LivePasswordDialog(@NonNull Context context) {
        super(context);
        // The context is cast to Activity, so building this dialog from any other context throws
        // ClassCastException.
        setOwnerActivity((Activity) context);
        setContentView(R.layout.dialog_live_password);
        passwordInput = findViewById(R.id.input);
        findViewById(R.id.inputSubmit).setOnClickListener(new View.OnClickListener() {
            @Override // android.view.View.OnClickListener
            public void onClick(View v) {
                String password = passwordInput.getText().toString().trim();
                // Blank input leaves the dialog open and does nothing.
                if (!password.isEmpty()) {
                    LivePlayActivity.GroupPasswordListener target = (LivePlayActivity.GroupPasswordListener) listener;
                    // Accepts either the group's own password or the text decrypted from the
                    // activity's password parts, with element 0 as Base64 ciphertext and element 1
                    // as the key. decryptBase64Aes returns "" on failure, so the equals call never
                    // sees null.
                    if (!password.equals(target.activity.channelGroupList.get(target.groupIndex).getGroupPassword()) &&
                            !AesUtils.decryptBase64Aes(LivePlayActivity.getPasswordParts(target.activity)[0],
                            LivePlayActivity.getPasswordParts(target.activity)[1]).equals(password)) {
                        // A wrong password still closes the dialog below, without unlocking the
                        // group.
                        Toast.makeText(App.instance, "密码错误", Toast.LENGTH_SHORT).show();
                    } else {
                        target.activity.unlockedGroups.add(target.groupIndex);
                        target.activity.selectGroup(target.groupIndex, target.channelIndex);
                    }
                    // If the menu is still showing, its auto-hide runnable is scheduled again for
                    // 5 seconds later.
                    if (target.activity.menuView.getVisibility() == View.VISIBLE)
                        target.activity.handler.postDelayed(target.activity.menuTimeoutRunnable, 5000L);
                    dismiss();
                }
            }
        });
    }

    @Override // android.app.Dialog
    public void onBackPressed() {
        // After super.onBackPressed, if the menu is open, playback resumes on the channel selected
        // in the channel adapter.
        super.onBackPressed();
        final LivePlayActivity.GroupPasswordListener target = (LivePlayActivity.GroupPasswordListener) listener;
        if (target.activity.menuView.getVisibility() == View.VISIBLE) {
            int position = target.activity.channelAdapter.selectedIndex;
            target.activity.player.play(target.activity.getChannel(position));
        }
        dismiss();
    }

    public void setOnListener(Listener listener) {
        this.listener = listener;
    }
}
