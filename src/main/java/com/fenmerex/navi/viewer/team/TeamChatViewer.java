/*
 * Runs the group chat screen: it loads message history into a RecyclerView, appends messages
 * pushed by the group controller, removes revoked ones, and records and sends voice messages
 * through a press-and-hold button. The messages list is shared by every one of these paths and by
 * ChatAdapter, which is constructed over it, so each change is followed by an adapter
 * notification. appear binds views and loads history during initialization. onStart registers the
 * controller's message, revoke and record listeners, and onStop clears them and releases the
 * recorder. A finished recording flows from the touch listener through recordListener into
 * sendAudioMessage. A timer-driven task plays queued voice messages one at a time.
 */
package com.fenmerex.navi.viewer.team;

import android.media.AudioManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.fenmerex.navi.util.MyLinearLayoutManager;
import com.fenmerex.navi.utils.TimeFormatUtil2;
import com.fenmerex.navi.viewer.base.MapOverlayViewer;
import com.fenmerex.navi.viewer.widget.ChatAudioView;
import com.pelrevio.grouphelper.manager.GroupController;
import com.pelrevio.grouphelper.manager.IAudioRecordInterface;
import com.pelrevio.grouphelper.manager.MessageInterface;
import com.pelrevio.grouphelper.manager.RequestInterface;
import com.pelrevio.grouphelper.model.GroupPresenterListener;
import com.ellaza.android.MainActivity;
import com.ellaza.android.mapbarmap.R;
import com.ellaza.android.mapbarmap.core.page.PageManager;
import com.ellaza.android.mapbarmap.util.StringUtil;
import com.ellaza.android.util.ToastHelper;
import com.netease.nimlib.sdk.media.record.RecordType;
import com.netease.nimlib.sdk.msg.attachment.AudioAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 群聊
 */
public class TeamChatViewer extends MapOverlayViewer implements View.OnClickListener {

    private ViewGroup backBtn; // 返回按钮
    private Button speechBtn; // 按住说话
    private RecyclerView chatList; // 聊天列表
    private TextView speechHint; // 按住说话,上滑取消
    private TextView speechingHint; // 正在说话,上滑取消
    private FrameLayout recordPanel; // 录音时显示的面板

    /**
     * Backing list for ChatAdapter. New and sent messages are appended at the end, and the view
     * then scrolls to the last item.
     */
    private List<IMMessage> messages = new ArrayList<>(); // 聊天内容

    private ChatAdapter chatAdapter; // 适配器

    /**
     * Y of the ACTION_DOWN event, compared against later ACTION_MOVE positions to detect an upward
     * swipe.
     */
    private float touchStartY;

    /**
     * Timer and task for queued audio playback; startTimer sets both and stopTimer cancels them
     * and sets both back to null.
     */
    private Timer timer = null;
    private TimerTask timerTask = null;

    // 待播放的语音消息
    private ArrayList<IMMessage> pendingAudio = new ArrayList<>();

    @Override
    protected void setMyViewerParam() {
        myViewerParam.value = R.layout.fdnavi_fdother_teams_chat_por;
        myViewerParam.layoutCount = 1;
    }

    @Override
    public void appear() {
        if(isInitViewer()){
            // Views must be bound and the adapter created before loadHistory, because its callback
            // uses chatAdapter and chatList.
            onRegulationChanged();
            loadHistory();
        }
    }

    private void  onRegulationChanged(){
        View contentView = getContentView();
        backBtn = (ViewGroup) contentView.findViewById(R.id.btn_back);
        speechBtn = (Button) contentView.findViewById(R.id.btn_speech);
        chatList = (RecyclerView)contentView.findViewById(R.id.rv_chat);
        speechHint = (TextView)contentView.findViewById(R.id.tv_speech);
        speechingHint = (TextView)contentView.findViewById(R.id.tv_speeching);
        recordPanel = (FrameLayout)contentView.findViewById(R.id.fl_main);

        // ChatAdapter is given the messages field, so edits made to that list are what the adapter
        // shows once it is notified.
        MyLinearLayoutManager layoutManager = new MyLinearLayoutManager(MainActivity.getInstance());
        chatList.setLayoutManager(layoutManager);
        chatAdapter = new ChatAdapter(messages);
        chatList.setAdapter(chatAdapter);

        backBtn.setOnClickListener(this);
        // The speech button uses a touch listener rather than a click listener, so press, move and
        // release can be handled separately.
        speechBtn.setOnTouchListener(touchListener);
    }

    private void  loadHistory(){
        // On success, replaces the whole list with the returned history instead of appending, then
        // scrolls to the last item (position 29 for 30 messages). Failures and exceptions leave
        // the current list unchanged.
        GroupController.getInstance().queryChatHistory(new RequestInterface<List<IMMessage>>() {
            @Override
            public void onSuccess(List<IMMessage> param) {
                messages.clear();
                messages.addAll(param);
                chatAdapter.notifyDataSetChanged();
                chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
            }

            @Override
            public void onFailed(int code) {

            }

            @Override
            public void onException(Throwable exception) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_back) {
            PageManager.back();
        }
    }

    /**
     * Binds each message to a ChatAudioView. It keeps its own reference to the list it was built
     * with and reads it to compare neighbouring timestamps.
     */
    public class ChatAdapter extends BaseQuickAdapter<IMMessage, BaseViewHolder> {

        List<IMMessage> messages;


        public ChatAdapter(List<IMMessage> messages) {
            super(R.layout.fdnavi_fditem_chat,messages);
            this.messages = messages;
        }

        @Override
        protected void convert(BaseViewHolder helper, IMMessage item) {
           bindItem(helper,item);
        }

        protected void bindItem(BaseViewHolder holder, IMMessage item) {
            ChatAudioView chatAudioView = holder.getView(R.id.chat_audio_view);
            chatAudioView.setImMessage(item);
            chatAudioView.setRevokeListener(revokeResultListener);
            // The adapter position indexes both this message and the one before it. The time label
            // shows for the first row and whenever the gap to the previous message exceeds 1200000
            // ms (20 minutes): messages 25 minutes apart show it, and messages 5 minutes apart get
            // an empty label.
            int position = holder.getAdapterPosition();
            // 与上一条消息间隔不超过20分钟时不显示时间
            if (position == 0 || messages.get(position).getTime() - messages.get(position - 1).getTime() > 1200000) {
                chatAudioView.setTime(TimeFormatUtil2.formatChatTime(messages.get(position).getTime()));
            } else {
                chatAudioView.setTime("");
            }
        }
    }

    @Override
    public void onStart() {
        // Registers listeners with the controller singleton on each start. onStop passes null for
        // the message, revoke and record listeners and destroys the recorder, so the two methods
        // must stay paired.
        super.onStart();
        // 设置消息监听
        GroupController.getInstance().setMessageMessageInterface(messageListener);
        // 设置撤回的监听
        GroupController.getInstance().setRevokeMessageInterface(revokeListener);
        // 初始化录音
        GroupController.getInstance().initAudioRecorder(MainActivity.getInstance());
        // 录音监听
        GroupController.getInstance().setiAudioRecordInterface(recordListener);
    }

    /**
     * Appends each pushed batch at the end and scrolls to the newest item; a null batch is
     * ignored.
     */
    MessageInterface<List<IMMessage>> messageListener = new MessageInterface<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> imMessages) {
            if(imMessages != null){
                messages.addAll(imMessages);
                chatAdapter.notifyDataSetChanged();
                int position = chatAdapter.getItemCount()-1;
                chatList.scrollToPosition(position);
            }
        }
    };

    /**
     * 撤回消息监听
     */
    MessageInterface<RevokeMsgNotification> revokeListener = new MessageInterface<RevokeMsgNotification>() {
        @Override
        public void onEvent(RevokeMsgNotification revokeMsgNotification) {
            // Matches messages by uuid. Removal goes through the iterator so the list is not
            // changed under the loop, and break stops after the first match. If no uuid matches,
            // nothing changes.
            IMMessage revokeContent = revokeMsgNotification.getMessage();
            Iterator<IMMessage> iterator = messages.iterator();
            while (iterator.hasNext()) {
                IMMessage next = iterator.next();
                if (next.getUuid().equals(revokeContent.getUuid())) {
                    // 删除当前消息,并更新列表
                    iterator.remove();
                    chatAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
    };


    @Override
    public void onStop() {
        super.onStop();
        GroupController.getInstance().setMessageMessageInterface(null);
        GroupController.getInstance().setRevokeMessageInterface(null);

        // 取消录音初始化
        GroupController.getInstance().destroyAudioRecorder();
        GroupController.getInstance().setiAudioRecordInterface(null);
    }


    /**
     * 底部按钮按下回调
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Pressing starts recording and stores the start Y, and releasing completes the
            // recording with false. Moving the finger up by more than 50 px, for example from
            // y=300 to y=240 (a difference of 60), hides the panel and completes with true, which
            // matches the slide-up-to-cancel hint.
            if(event.getAction() == MotionEvent.ACTION_DOWN){
                touchStartY = event.getY();
                setRecording(true);
                GroupController.getInstance().startRecord();
            }else if(event.getAction() == MotionEvent.ACTION_MOVE){
                float moveY = event.getY();
                if(touchStartY - moveY > 50){
                    setRecording(false);
                    GroupController.getInstance().completeRecord(true);
                }
            }else if(event.getAction() == MotionEvent.ACTION_UP){
                setRecording(false);
                GroupController.getInstance().completeRecord(false);
            }
            // Returning true consumes every event, which keeps MOVE and UP events coming to this
            // listener after DOWN.
            return true;
        }
    };

    /**
     * Switches between the recording state (recording hint, pressed background, panel shown) and
     * the idle state (idle hint, normal background, panel hidden).
     */
    public void setRecording(boolean recording){
        if(recording){
            speechingHint.setVisibility(View.VISIBLE);
            speechHint.setVisibility(View.GONE);
            speechBtn.setBackgroundResource(R.drawable.fdnavi_btn_team_speech_p);
            recordPanel.setVisibility(View.VISIBLE);
        }else{
            speechingHint.setVisibility(View.GONE);
            speechHint.setVisibility(View.VISIBLE);
            speechBtn.setBackgroundResource(R.drawable.fdnavi_btn_team_speech_n);
            recordPanel.setVisibility(View.GONE);
        }
    }

    /**
     * 录音回调
     */
    IAudioRecordInterface recordListener = new IAudioRecordInterface() {
        @Override
        public void onRecordStart(File audioFile, RecordType recordType) {

        }

        @Override
        public void onRecordReady() {

        }

        // Only success sends a message; the start, ready, failure, max-time and cancel callbacks
        // do nothing here.
        @Override
        public void onRecordSuccess(File audioFile, long audioLength, RecordType recordType) {
            // 录音成功,发送消息
            sendAudioMessage(audioFile,audioLength);
        }

        @Override
        public void onRecordFail() {

        }

        @Override
        public void onRecordReachedMaxTime(int maxTime) {

        }

        @Override
        public void onRecordCancel() {

        }
    };

    // 发送语音信息
    public void sendAudioMessage(File filePath,long audioLength) {
        // Returns without touching the list when the controller cannot build a message.
        IMMessage audioMsg = GroupController.getInstance().createAudioMessage(filePath,audioLength);
        if(audioMsg == null) return;
        // 更新数据源
        audioMsg.setStatus(MsgStatusEnum.sending);
        messages.add(audioMsg);
        // Index of the row just added, captured for the send callbacks; with 12 messages before
        // the add, it is 12.
        int position = messages.size() - 1;
        chatAdapter.notifyDataSetChanged();
        chatList.scrollToPosition(chatAdapter.getItemCount() - 1);
        // 发送到服务器
        GroupController.getInstance().sendAudio(filePath, audioLength, new GroupPresenterListener<IMMessage>() {
            @Override
            public void onComplete(IMMessage data) {
                // Both callbacks return early when isNeedUse() is true or the list no longer
                // reaches the captured index. Otherwise, success replaces the row with the
                // returned message when there is one and marks it success, while failure marks the
                // local message fail. Either way, only that row is refreshed.
                if (isNeedUse() || messages.size() <= position){
                    return;
                }
                if(data != null){
                    messages.set(position,data);
                }
                messages.get(position).setStatus(MsgStatusEnum.success);
                chatAdapter.notifyItemChanged(position);
            }

            @Override
            public void onFail(IMMessage response) {
                if (isNeedUse() || messages.size() <= position){
                    return;
                }
                messages.get(position).setStatus(MsgStatusEnum.fail);
                chatAdapter.notifyItemChanged(position);
            }
        });
    }


    ///////////////////////////////////////////////////////////////////////////
    // 播放功能
    ///////////////////////////////////////////////////////////////////////////

    private void startTimer() {
        // Cancels any running timer before creating a new one, so repeated calls do not leave an
        // earlier timer running. The task runs immediately and then every 500 ms.
        stopTimer();
        timer = new Timer();
        timerTask = new AudioPlayTask();
        timer.schedule(timerTask, 0, 500);
    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
    }

    /**
     * Each run plays at most the head of pendingAudio, and only when it has a non-empty local path
     * and nothing is currently playing; otherwise it waits for the next tick.
     */
    private class AudioPlayTask extends TimerTask {

        @Override
        public void run() {
            // Any exception is caught here, for example a non-audio attachment failing the cast,
            // so the Timer keeps scheduling runs.
            try {
                if (pendingAudio.size() > 0) {
                    IMMessage message = pendingAudio.get(0);
                    AudioAttachment audioAttachment = (AudioAttachment) message.getAttachment();
                    if (!StringUtil.isEmpty(audioAttachment.getPath()) && !GroupController.getInstance().isPlaying()) {

                        /**
                         * 找出需要播放语音所在position,根据position找到相应的语音控件。如果可见，则通过该控件触发播放;
                         */
                        int index = -1;
                        //根据uuid去找对应的语音
                        for (int i = 0; i < messages.size(); i++) {
                            if (message.getUuid().equals(messages.get(i).getUuid())) {
                                index = i;
                                break;
                            }
                        }

                        // If the message is in the chat list, the list scrolls to the bottom and,
                        // when the row's ChatAudioView is currently laid out, playback goes
                        // through that view's click handler. If the view is not found or the
                        // message is not in the list, the message is marked read and played
                        // directly on the music stream.
                        if (index != -1) {
                            int last = chatAdapter.getItemCount() - 1;
                            chatList.scrollToPosition(last);

                            ChatAudioView chatAudioView = null;
                            chatAudioView = (ChatAudioView) chatAdapter.getViewByPosition(chatList, index, R.id.chat_audio_view);
                            if (chatAudioView != null) {
                                chatAudioView.onInAudioClick();
                            } else {
                                GroupController.getInstance().setMessageRead(message);
                                GroupController.getInstance().playAudio(MainActivity.getInstance(), audioAttachment.getPath(), null, AudioManager.STREAM_MUSIC);
                            }
                        } else {
                            GroupController.getInstance().setMessageRead(message);
                            GroupController.getInstance().playAudio(MainActivity.getInstance(), audioAttachment.getPath(), null, AudioManager.STREAM_MUSIC);
                        }
                        // The handled message leaves the queue, and the timer stops once the queue
                        // is empty.
                        pendingAudio.remove(message);
                        if (pendingAudio.size() == 0) {
                            stopTimer();
                        }
                        return;
                    }
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * 撤销消息的监听
     */
    GroupPresenterListener<IMMessage> revokeResultListener = new GroupPresenterListener<IMMessage>() {
        // Given to every ChatAudioView in bindItem. On success it removes the returned message
        // from the list, refreshes the list and shows a toast; on failure it only shows a toast.
        @Override
        public void onComplete(IMMessage data) {
            // 撤回成功,更新数据
            messages.remove(data);
            chatAdapter.notifyDataSetChanged();
            ToastHelper.show(R.string.fdnavi_fd_team_chat_revoke_suc);
        }

        @Override
        public void onFail(IMMessage response) {
            // 撤回失败
            ToastHelper.show(R.string.fdnavi_fd_team_chat_revoke_fail);
        }
    };
}
