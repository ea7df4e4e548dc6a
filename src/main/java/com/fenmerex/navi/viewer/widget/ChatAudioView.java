/*
 * Renders one chat row from an IM message: a voice message becomes an incoming or outgoing bubble
 * with name, avatar, a duration-scaled width and send status, while a team notification becomes a
 * single text line. Tapping a bubble plays the stored attachment through GroupController, and the
 * playback callbacks start and stop a timer that cycles three icon frames. A long press on an
 * outgoing bubble offers revocation and reports the result to revokeListener. setImMessage must
 * come before setTime and before any tap, because those paths read imMessage, audioAttachment and
 * the container visibilities it sets.
 */
package com.fenmerex.navi.viewer.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenmerex.navi.utils.GlideImageLoader;
import com.fenmerex.navi.utils.TeamManager;
import com.pelrevio.grouphelper.manager.GroupController;
import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.pelrevio.grouphelper.model.UserModel;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.util.LayoutUtils;
import com.ellaza.android.mapbarmap.util.GlobalUtil;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.media.player.OnPlayListener;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.Timer;
import java.util.TimerTask;

public class ChatAudioView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    private FrameLayout audioContainer;
    private FrameLayout notificationContainer;
    private RelativeLayout inLayout;
    private RelativeLayout outLayout;
    private ImageView inIcon;
    private ImageView outIcon;
    private ImageView inAudioIcon;
    private ImageView outAudioIcon;
    private RelativeLayout inAudioButton;
    private RelativeLayout outAudioButton;
    private TextView inTime;
    private TextView outTime;
    private ImageView outStatus;
    private TextView inName;
    private TextView outName;
    private ImageView unreadIcon;
    private ProgressBar progressBar;
    private TextView timeView;
    private TextView notificationText;
    private IMMessage imMessage;
    /**
     * The timer, its task and frameIndex drive the playback animation; startAnimation and
     * stopAnimation replace or clear them, so these fields hold at most one timer.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;
    private int frameIndex = 0;

    /**
     * Frames for incoming and outgoing bubbles; index 2 is the resting frame shown after playback
     * stops.
     */
    private int[] leftFrames = {
            R.drawable.fdnavi_ic_team_voice_left_01,
            R.drawable.fdnavi_ic_team_voice_left_02,
            R.drawable.fdnavi_ic_team_voice_left_03};

    private int[] rightFrames = {
            R.drawable.fdnavi_ic_team_voice_right_01,
            R.drawable.fdnavi_ic_team_voice_right_02,
            R.drawable.fdnavi_ic_team_voice_right_03};

    public ChatAudioView(@NonNull Context context) {
        super(context);

        init(context);
    }

    public ChatAudioView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        init(context);
    }

    public ChatAudioView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Attaches the layout's children to this view so the lookups below find them; every later
        // method relies on these references.
        LayoutInflater.from(context).inflate(R.layout.fdnavi_fdroute_widget_chat_audio, this, true);

        audioContainer = (FrameLayout) findViewById(R.id.fl_audio);
        notificationContainer = (FrameLayout) findViewById(R.id.fl_notification);
        inLayout = (RelativeLayout) findViewById(R.id.rl_in);
        outLayout = (RelativeLayout) findViewById(R.id.rl_out);
        inIcon = (ImageView) findViewById(R.id.iv_in_icon);
        outIcon = (ImageView) findViewById(R.id.iv_out_icon);
        inAudioIcon = (ImageView) findViewById(R.id.iv_in_audio);
        outAudioIcon = (ImageView) findViewById(R.id.iv_out_audio);
        inAudioButton = (RelativeLayout) findViewById(R.id.btn_in_audio);
        outAudioButton = (RelativeLayout) findViewById(R.id.btn_out_audio);
        inTime = (TextView) findViewById(R.id.tv_in_time);
        outTime = (TextView) findViewById(R.id.tv_out_time);
        outStatus = (ImageView) findViewById(R.id.img_out_status);
        inName = (TextView) findViewById(R.id.tv_in_name);
        outName = (TextView) findViewById(R.id.tv_out_name);
        unreadIcon = (ImageView) findViewById(R.id.iv_unread);
        progressBar = (ProgressBar) findViewById(R.id.progress);
        timeView = (TextView) findViewById(R.id.tv_time);
        inAudioButton.setOnClickListener(this);
        outAudioButton.setOnClickListener(this);
        // Stays hidden until setTime shows it.
        timeView.setVisibility(View.GONE);
        notificationText = (TextView) findViewById(R.id.tv_notification);
        // Opens the revoke popup for the current message on an outgoing bubble; both branches
        // return false, leaving the long press unconsumed.
        outAudioButton.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (imMessage.getStatus() != MsgStatusEnum.success) { //只有成功发送的消息才可以撤回
                    return false;
                }
                //弹出popup
                TeamManager.getInstance().showRevokePopup(v, imMessage, new RequestCallback<Void>() {
                    @Override
                    public void onSuccess(Void param) {
                        // Success hands the revoked message to revokeListener, while failure and
                        // exception both report onFail with null; with no listener set, the result
                        // is dropped.
                        if (revokeListener != null) {
                            revokeListener.onComplete(imMessage);
                        }
                    }

                    @Override
                    public void onFailed(int code) {
                        if (revokeListener != null) {
                            revokeListener.onFail(null);
                        }
                    }

                    @Override
                    public void onException(Throwable exception) {
                        if (revokeListener != null) {
                            revokeListener.onFail(null);
                        }
                    }
                });

                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Incoming bubbles go through the read-marking step first, while outgoing bubbles play
        // directly.
        if (v.getId() == R.id.btn_in_audio) {
            onInAudioClick();
        } else if (v.getId() == R.id.btn_out_audio) {
            playAudio2();
        }
    }

    public void onInAudioClick() {
        // Success and unread both count as not yet heard, matching the unread dot in setImMessage;
        // the first play switches the status to read locally and through GroupController, so later
        // plays skip this block.
        if (imMessage.getStatus() == MsgStatusEnum.success || imMessage.getStatus() == MsgStatusEnum.unread) {
            imMessage.setStatus(MsgStatusEnum.read);
            unreadIcon.setVisibility(View.GONE);
            GroupController.getInstance().setMessageRead(imMessage);
        }

        playAudio2();

    }

    private void playAudio2() {
        // Plays the attachment stored by the last audio setImMessage; playListener receives the
        // playback events that drive the icon animation.
        GroupController.getInstance().playAudio(MainActivity.getInstance(), audioAttachment.getPath(), playListener, 3);
    }

    /**
     * Assigned only when setImMessage sees an audio message; a notification message leaves the
     * previous value in place.
     */
    AudioAttachment audioAttachment;

    public void setImMessage(IMMessage message) {
        this.imMessage = message;
        UserModel user_ = GroupController.getInstance().getUserModelByUserId(message.getFromNick());

        // The sender comes from GroupController by the message's fromNick value, and its id picks
        // the avatar; leader is tested first, so a leader who is also the current user gets the
        // captain avatar.
        int icon;
        if (GroupController.getInstance().isLeader(user_.getId())) {
            icon = R.drawable.fdnavi_pic_team_avatar_captain;
        } else if (GroupController.getInstance().isMe(user_.getId())) {
            icon = R.drawable.fdnavi_pic_team_avatar_me;
        } else {
            icon = R.drawable.fdnavi_pic_team_avatar_default;
        }

        if (message.getMsgType() == MsgTypeEnum.audio) {
            audioContainer.setVisibility(View.VISIBLE);
            notificationContainer.setVisibility(View.GONE);
            audioAttachment = (AudioAttachment) message.getAttachment();


            // Width grows linearly with duration in minutes and is then clamped between space_70
            // and space_200. If those resolve to 70, 130 and 200 px, a 30 s clip gives 70 + 130 *
            // 0.5 = 135 px, and anything over one minute is capped at 200.
            int durationW = (int) (LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_70) + LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_130) * (audioAttachment.getDuration() / 1000f / 60f));
            if (durationW > LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_200)) {
                durationW = LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_200);
            } else if (durationW < LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_70)) {
                durationW = LayoutUtils.getPxByDimens(R.dimen.fdnavi_space_70);
            }

            if (message.getDirect() == MsgDirectionEnum.In) {
                inLayout.setVisibility(View.VISIBLE);
                outLayout.setVisibility(View.GONE);
                inName.setText(user_.getUserName());
                // Uses the same success-or-unread test that onInAudioClick clears.
                unreadIcon.setVisibility(message.getStatus() == MsgStatusEnum.success || message.getStatus() == MsgStatusEnum.unread ? View.VISIBLE : View.GONE);
                GlideImageLoader.loadImageWithDrawable(MainActivity.getInstance(), user_.getUserImg(), inIcon, MainActivity.getInstance().getResources().getDrawable(icon));

                if (audioAttachment != null) {
                    ViewGroup.LayoutParams params = inAudioButton.getLayoutParams();
                    params.width = durationW;
                    inAudioButton.setLayoutParams(params);

                    // The division truncates before one is added, and the addition happens before
                    // string concatenation: 2400 ms gives 2 + 1, shown as 3 with the seconds mark,
                    // and exactly 3000 ms shows 4.
                    inTime.setText((int) (audioAttachment.getDuration() / 1000) + 1 + "＂");
                }
            } else {
                outLayout.setVisibility(View.VISIBLE);
                inLayout.setVisibility(View.GONE);
                outName.setText(user_.getUserName());
                // Outgoing bubbles always load portrait.png from the app's files directory,
                // whatever sender the lookup returned, with the "me" avatar passed as the drawable
                // argument.
                GlideImageLoader.loadImageWithDrawable(MainActivity.getInstance(), MainActivity.getInstance().getFilesDir().getPath() + "/portrait.png", outIcon, MainActivity.getInstance().getResources().getDrawable(R.drawable.fdnavi_pic_team_avatar_me));
                if (audioAttachment != null) {
                    ViewGroup.LayoutParams params = outAudioButton.getLayoutParams();
                    params.width = durationW;
                    outAudioButton.setLayoutParams(params);
                    outTime.setText((int) (audioAttachment.getDuration() / 1000) + 1 + "＂");
                }
                // Failed sends show the status icon and sending shows the progress bar; every
                // other status hides both, so the bubble still displays.
                if (message.getStatus() == MsgStatusEnum.fail) {
                    outStatus.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } else if (message.getStatus() == MsgStatusEnum.sending) {
                    outStatus.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                } else {  //即使没有成功一样显示语音
                    outStatus.setVisibility(View.GONE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        } else if (message.getMsgType() == MsgTypeEnum.notification) {
            audioContainer.setVisibility(View.GONE);
            NotificationAttachment attachment_ = (NotificationAttachment) message.getAttachment();
            // Only LeaveTeam and PassTeamApply build a line, the quoted user name followed by a
            // fixed label; every other type leaves the text empty.
            String text = "";
            if (attachment_.getType() == NotificationType.InviteMember) {
                text = "";
            } else if (attachment_.getType() == NotificationType.KickMember) {
                text = "";
            } else if (attachment_.getType() == NotificationType.LeaveTeam) {
                text = "\"" + user_.getUserName() + "\"退出队伍";
            } else if (attachment_.getType() == NotificationType.UpdateTeam) {
                text = "";
            } else if (attachment_.getType() == NotificationType.DismissTeam) {
                text = "";
            } else if (attachment_.getType() == NotificationType.PassTeamApply) {
                text = "\"" + user_.getUserName() + "\"加入队伍";
            } else if (attachment_.getType() == NotificationType.TransferOwner) {
                text = "";
            } else if (attachment_.getType() == NotificationType.AddTeamManager) {
                text = "";
            } else if (attachment_.getType() == NotificationType.RemoveTeamManager) {
                text = "";
            } else if (attachment_.getType() == NotificationType.AcceptInvite) {
                text = "";
            } else if (attachment_.getType() == NotificationType.MuteTeamMember) {
                text = "";
            } else {
                text = "";
            }

            //没有获取到数据
            if (text.equals("") || TextUtils.isEmpty(user_.getUserName())) {
                notificationContainer.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                return;
            }
            notificationText.setText(text);
            notificationContainer.setVisibility(View.VISIBLE);
        }


    }

    /**
     * onPrepared starts the frame animation, while completion, interruption and error all stop it,
     * which also resets the icon to its resting frame; position updates are ignored.
     */
    OnPlayListener playListener = new OnPlayListener() {
        @Override
        public void onPrepared() {
            startAnimation();
        }

        @Override
        public void onCompletion() {
            //播放完成
            stopAnimation();
        }

        @Override
        public void onInterrupt() {
            stopAnimation();
        }

        @Override
        public void onError(String error) {
            stopAnimation();
        }

        @Override
        public void onPlaying(long curPosition) {

        }
    };

    public void setTime(String time) {  //传递时间之前应该先 setImMessage
        // Relies on setImMessage having set both container visibilities first: an empty time, or a
        // row with both containers hidden, keeps the label hidden.
        if (StringUtil.isEmpty(time) || (notificationContainer.getVisibility() == View.GONE && audioContainer.getVisibility() == View.GONE)) {
            timeView.setVisibility(View.GONE);
        } else {
            timeView.setVisibility(View.VISIBLE);
            timeView.setText(time);
        }
    }

    private void startAnimation() {
        // Stopping first cancels any running timer, so a repeated prepare replaces rather than
        // adds a timer. It also sets frameIndex to 2, so the frames shown run 2, 0, 1, 2 and so
        // on.
        stopAnimation();

        timer = new Timer();
        timerTask = new AnimationTask();
        // The first tick runs at once, then every 500 ms.
        timer.schedule(timerTask, 0, 500);
    }

    private void stopAnimation() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        // Leaves the bubble matching the message direction on frame 2 and primes the next start to
        // begin there.
        frameIndex = 2;
        if (imMessage.getDirect() == MsgDirectionEnum.In) {
            inAudioIcon.setImageResource(leftFrames[frameIndex]);
        } else {
            outAudioIcon.setImageResource(rightFrames[frameIndex]);
        }
    }

    /**
     * Receives revoke results from the long-press popup; when null, they are dropped.
     */
    GroupPresenterListener<IMMessage> revokeListener = null;

    public void setRevokeListener(GroupPresenterListener<IMMessage> listener) {
        this.revokeListener = listener;
    }

    private class AnimationTask extends TimerTask {
        @Override
        public void run() {
            // Runs on the timer's own thread, so the image change is posted through GlobalUtil's
            // handler; frameIndex advances after each shown frame and wraps from 2 back to 0.
            GlobalUtil.getHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (imMessage.getDirect() == MsgDirectionEnum.In) {
                        inAudioIcon.setImageResource(leftFrames[frameIndex]);
                    } else {
                        outAudioIcon.setImageResource(rightFrames[frameIndex]);
                    }
                    frameIndex++;
                    if (frameIndex > 2) {
                        frameIndex = 0;
                    }

                }
            });

        }
    }
}
