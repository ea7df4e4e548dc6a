package com.netease.nimlib.sdk;

import android.os.Handler;
import android.os.Looper;

import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.MsgServiceObserve;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.attachment.NotificationAttachment;
import com.netease.nimlib.sdk.msg.constant.MsgDirectionEnum;
import com.netease.nimlib.sdk.msg.constant.MsgStatusEnum;
import com.netease.nimlib.sdk.msg.constant.MsgTypeEnum;
import com.netease.nimlib.sdk.msg.constant.NotificationType;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.QueryDirectionEnum;
import com.netease.nimlib.sdk.msg.model.RevokeMsgNotification;
import com.netease.nimlib.sdk.team.TeamService;
import com.netease.nimlib.sdk.team.TeamServiceObserver;
import com.netease.nimlib.sdk.team.constant.TeamFieldEnum;
import com.netease.nimlib.sdk.team.constant.TeamTypeEnum;
import com.netease.nimlib.sdk.team.model.CreateTeamResult;
import com.netease.nimlib.sdk.team.model.Team;
import com.netease.nimlib.sdk.team.model.TeamMember;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the NetEase IM cloud: one in-process service that keeps the signed-in account, the
 * teams with their members, each session's messages and the registered observers. Results are
 * delivered on the main thread, after the call returns, as the SDK does. Team changes post team
 * notification messages into the team's session. Revoke notices come from other members' clients,
 * so with the one account of this process none arrive.
 */
public final class LocalImServer implements AuthService, TeamService, TeamServiceObserver, MsgService,
        MsgServiceObserve, UserService {
    private static final LocalImServer INSTANCE = new LocalImServer();

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, TeamImpl> teams = new LinkedHashMap<>();
    private final List<MessageImpl> messages = new ArrayList<>();
    private final List<Observer<List<Team>>> teamUpdateObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<Team>> teamRemoveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<List<IMMessage>>> receiveObservers = new CopyOnWriteArrayList<>();
    private final List<Observer<RevokeMsgNotification>> revokeObservers = new CopyOnWriteArrayList<>();
    private String account;
    private int nextTeamId = 10000;

    private LocalImServer() {
    }

    public static LocalImServer get() {
        return INSTANCE;
    }

    @SuppressWarnings("unchecked")
    <T> T service(Class<T> clazz) {
        if (clazz.isInstance(this)) {
            return (T) this;
        }
        throw new IllegalArgumentException("no such IM service: " + clazz.getName());
    }

    void autoLogin(LoginInfo info) {
        account = info.getAccount();
    }

    // ---- results ----

    private <T> InvocationFuture<T> success(final T result) {
        return new InvocationFuture<T>() {
            @Override
            public void setCallback(final RequestCallback<T> callback) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(result);
                        }
                    });
                }
            }
        };
    }

    private <T> InvocationFuture<T> failure(final int code) {
        return new InvocationFuture<T>() {
            @Override
            public void setCallback(final RequestCallback<T> callback) {
                if (callback != null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailed(code);
                        }
                    });
                }
            }
        };
    }

    private <E> void notify(List<Observer<E>> observers, final E event) {
        for (final Observer<E> observer : observers) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    observer.onEvent(event);
                }
            });
        }
    }

    /**
     * A notice that follows the caller's own request reaches the observers after the request's
     * reply, as the cloud answers the request before it syncs the change to the clients.
     */
    private <E> void notifyAfterReply(final List<Observer<E>> observers, final E event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LocalImServer.this.notify(observers, event);
            }
        });
    }

    private static <E> void register(List<Observer<E>> observers, Observer<E> observer, boolean register) {
        if (register) {
            if (!observers.contains(observer)) {
                observers.add(observer);
            }
        } else {
            observers.remove(observer);
        }
    }

    // ---- AuthService ----

    @Override
    public synchronized InvocationFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || info.getAccount() == null || info.getAccount().isEmpty()
                || info.getToken() == null || info.getToken().isEmpty()) {
            return failure(ResponseCode.RES_EUIDPASS);
        }
        account = info.getAccount();
        return success(info);
    }

    @Override
    public synchronized void logout() {
        account = null;
    }

    // ---- TeamService ----

    @Override
    public synchronized InvocationFuture<CreateTeamResult> createTeam(Map<TeamFieldEnum, Serializable> fields,
            TeamTypeEnum type, String postscript, List<String> members) {
        if (account == null) {
            return failure(ResponseCode.RES_UNLOGIN);
        }
        Serializable name = fields == null ? null : fields.get(TeamFieldEnum.Name);
        TeamImpl team = new TeamImpl(String.valueOf(nextTeamId++), name == null ? "" : name.toString(), account);
        team.members.add(account);
        if (members != null) {
            for (String member : members) {
                if (!team.members.contains(member)) {
                    team.members.add(member);
                }
            }
        }
        teams.put(team.id, team);
        notify(teamUpdateObservers, Collections.<Team>singletonList(team));
        return success(new CreateTeamResult(team));
    }

    @Override
    public synchronized InvocationFuture<List<Team>> queryTeamList() {
        if (account == null) {
            return failure(ResponseCode.RES_UNLOGIN);
        }
        List<Team> mine = new ArrayList<>();
        for (TeamImpl team : teams.values()) {
            if (team.members.contains(account)) {
                mine.add(team);
            }
        }
        return success(mine);
    }

    @Override
    public synchronized InvocationFuture<List<TeamMember>> queryMemberList(String teamId) {
        TeamImpl team = teams.get(teamId);
        if (team == null) {
            return failure(ResponseCode.RES_ENONEXIST);
        }
        List<TeamMember> result = new ArrayList<>();
        for (String member : team.members) {
            result.add(new MemberImpl(member));
        }
        return success(result);
    }

    @Override
    public synchronized InvocationFuture<Team> applyJoinTeam(String teamId, String postscript) {
        TeamImpl team = teams.get(teamId);
        if (account == null) {
            return failure(ResponseCode.RES_UNLOGIN);
        }
        if (team == null) {
            return failure(ResponseCode.RES_ENONEXIST);
        }
        if (!team.members.contains(account)) {
            team.members.add(account);
            teamNotification(team, NotificationType.PassTeamApply, account);
            notify(teamUpdateObservers, Collections.<Team>singletonList(team));
        }
        return success((Team) team);
    }

    @Override
    public synchronized InvocationFuture<Void> quitTeam(String teamId) {
        TeamImpl team = teams.get(teamId);
        if (team == null) {
            return failure(ResponseCode.RES_ENONEXIST);
        }
        if (!team.members.remove(account)) {
            return failure(ResponseCode.RES_ETEAM_NOT_MEMBER);
        }
        teamNotification(team, NotificationType.LeaveTeam, account);
        notifyAfterReply(teamRemoveObservers, (Team) team);
        return success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> dismissTeam(String teamId) {
        TeamImpl team = teams.get(teamId);
        if (team == null) {
            return failure(ResponseCode.RES_ENONEXIST);
        }
        if (!team.creator.equals(account)) {
            return failure(ResponseCode.RES_ETEAM_NO_PERMISSION);
        }
        teams.remove(teamId);
        teamNotification(team, NotificationType.DismissTeam, account);
        notifyAfterReply(teamRemoveObservers, (Team) team);
        return success(null);
    }

    @Override
    public synchronized InvocationFuture<Void> removeMember(String teamId, String member) {
        TeamImpl team = teams.get(teamId);
        if (team == null) {
            return failure(ResponseCode.RES_ENONEXIST);
        }
        if (!team.creator.equals(account)) {
            return failure(ResponseCode.RES_ETEAM_NO_PERMISSION);
        }
        if (!team.members.remove(member)) {
            return failure(ResponseCode.RES_ETEAM_NOT_MEMBER);
        }
        teamNotification(team, NotificationType.KickMember, member);
        notify(teamUpdateObservers, Collections.<Team>singletonList(team));
        return success(null);
    }

    private void teamNotification(TeamImpl team, NotificationType type, String target) {
        MessageImpl message = newMessage(team.id, SessionTypeEnum.Team, MsgTypeEnum.notification, null,
                new NotificationAttachment(type, target), System.currentTimeMillis());
        message.direct = MsgDirectionEnum.In;
        message.status = MsgStatusEnum.success;
        messages.add(message);
        notify(receiveObservers, Collections.<IMMessage>singletonList(message));
    }

    // ---- TeamServiceObserver ----

    @Override
    public void observeTeamUpdate(Observer<List<Team>> observer, boolean register) {
        register(teamUpdateObservers, observer, register);
    }

    @Override
    public void observeTeamRemove(Observer<Team> observer, boolean register) {
        register(teamRemoveObservers, observer, register);
    }

    // ---- MsgService ----

    public synchronized MessageImpl newMessage(String sessionId, SessionTypeEnum sessionType, MsgTypeEnum type,
            String content, MsgAttachment attachment, long time) {
        MessageImpl message = new MessageImpl(UUID.randomUUID().toString(), sessionId, sessionType, type);
        message.fromAccount = account;
        message.content = content;
        message.attachment = attachment;
        message.time = time;
        return message;
    }

    @Override
    public synchronized InvocationFuture<Void> sendMessage(IMMessage message, boolean resend) {
        MessageImpl stored = (MessageImpl) message;
        if (account == null) {
            stored.status = MsgStatusEnum.fail;
            return failure(ResponseCode.RES_UNLOGIN);
        }
        if (stored.sessionType == SessionTypeEnum.Team) {
            TeamImpl team = teams.get(stored.sessionId);
            if (team == null || !team.members.contains(account)) {
                stored.status = MsgStatusEnum.fail;
                return failure(team == null ? ResponseCode.RES_ENONEXIST : ResponseCode.RES_ETEAM_NOT_MEMBER);
            }
        }
        stored.direct = MsgDirectionEnum.Out;
        stored.status = MsgStatusEnum.success;
        if (!messages.contains(stored)) {
            messages.add(stored);
        }
        return success(null);
    }

    @Override
    public synchronized List<IMMessage> queryMessageListByUuidBlock(List<String> uuids) {
        List<IMMessage> result = new ArrayList<>();
        for (MessageImpl message : messages) {
            if (uuids.contains(message.uuid)) {
                result.add(message);
            }
        }
        return result;
    }

    @Override
    public synchronized void updateIMMessageStatus(IMMessage message) {
        for (MessageImpl stored : messages) {
            if (stored.uuid.equals(message.getUuid())) {
                stored.status = message.getStatus();
            }
        }
    }

    @Override
    public synchronized InvocationFuture<Void> revokeMessage(IMMessage message) {
        for (int i = 0; i < messages.size(); i++) {
            MessageImpl stored = messages.get(i);
            if (stored.uuid.equals(message.getUuid())) {
                if (stored.fromAccount == null || !stored.fromAccount.equals(account)) {
                    return failure(ResponseCode.RES_ETEAM_NO_PERMISSION);
                }
                messages.remove(i);
                return success(null);
            }
        }
        return failure(ResponseCode.RES_EUNEXIST);
    }

    @Override
    public synchronized InvocationFuture<List<IMMessage>> queryMessageListEx(IMMessage anchor,
            QueryDirectionEnum direction, int limit, boolean asc) {
        List<IMMessage> session = new ArrayList<>();
        for (MessageImpl message : messages) {
            if (message.sessionId.equals(anchor.getSessionId()) && message.sessionType == anchor.getSessionType()
                    && (direction == QueryDirectionEnum.QUERY_OLD ? message.time < anchor.getTime()
                    : message.time > anchor.getTime())) {
                session.add(message);
            }
        }
        Collections.sort(session, new Comparator<IMMessage>() {
            @Override
            public int compare(IMMessage a, IMMessage b) {
                return Long.compare(a.getTime(), b.getTime());
            }
        });
        if (session.size() > limit) {
            session = direction == QueryDirectionEnum.QUERY_OLD
                    ? new ArrayList<>(session.subList(session.size() - limit, session.size()))
                    : new ArrayList<>(session.subList(0, limit));
        }
        if (!asc) {
            Collections.reverse(session);
        }
        return success(session);
    }

    // ---- MsgServiceObserve ----

    @Override
    public void observeReceiveMessage(Observer<List<IMMessage>> observer, boolean register) {
        register(receiveObservers, observer, register);
    }

    @Override
    public void observeRevokeMessage(Observer<RevokeMsgNotification> observer, boolean register) {
        register(revokeObservers, observer, register);
    }

    // ---- UserService ----

    @Override
    public InvocationFuture<List<NimUserInfo>> fetchUserInfo(List<String> accounts) {
        List<NimUserInfo> result = new ArrayList<>();
        for (String member : accounts) {
            result.add(new UserInfoImpl(member));
        }
        return success(result);
    }

    // ---- models ----

    private static final class TeamImpl implements Team {
        final String id;
        final String name;
        final String creator;
        final List<String> members = new CopyOnWriteArrayList<>();

        TeamImpl(String id, String name, String creator) {
            this.id = id;
            this.name = name;
            this.creator = creator;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public String getCreator() {
            return creator;
        }

    }

    private static final class MemberImpl implements TeamMember {
        private final String account;

        MemberImpl(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }
    }

    private static final class UserInfoImpl implements NimUserInfo {
        private final String account;

        UserInfoImpl(String account) {
            this.account = account;
        }

        @Override
        public String getAccount() {
            return account;
        }

        @Override
        public String getName() {
            return account;
        }

    }

    /** A message of the in-process service. */
    public static final class MessageImpl implements IMMessage {
        final String uuid;
        final String sessionId;
        final SessionTypeEnum sessionType;
        final MsgTypeEnum msgType;
        MsgStatusEnum status = MsgStatusEnum.sending;
        MsgDirectionEnum direct = MsgDirectionEnum.Out;
        String fromAccount;
        String content;
        MsgAttachment attachment;
        long time;

        MessageImpl(String uuid, String sessionId, SessionTypeEnum sessionType, MsgTypeEnum msgType) {
            this.uuid = uuid;
            this.sessionId = sessionId;
            this.sessionType = sessionType;
            this.msgType = msgType;
        }

        @Override
        public String getUuid() {
            return uuid;
        }

        @Override
        public String getSessionId() {
            return sessionId;
        }

        @Override
        public SessionTypeEnum getSessionType() {
            return sessionType;
        }

        @Override
        public MsgTypeEnum getMsgType() {
            return msgType;
        }

        @Override
        public MsgStatusEnum getStatus() {
            return status;
        }

        @Override
        public void setStatus(MsgStatusEnum status) {
            this.status = status;
        }

        @Override
        public MsgDirectionEnum getDirect() {
            return direct;
        }

        @Override
        public void setDirect(MsgDirectionEnum direct) {
            this.direct = direct;
        }

        @Override
        public String getFromNick() {
            return fromAccount;
        }

        @Override
        public String getContent() {
            return content;
        }

        @Override
        public long getTime() {
            return time;
        }

        @Override
        public MsgAttachment getAttachment() {
            return attachment;
        }
    }
}
