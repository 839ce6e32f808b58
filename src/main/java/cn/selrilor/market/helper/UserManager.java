/*
 * Keeps the current user in memory, in UserDb and, by uid, in LoginPrefs, behind one shared
 * instance. init must run first: it stores the Context that every LoginPrefs and UserDb call uses
 * and loads the saved user. setUser replaces the stored user outright. updateUser passes a user
 * with a new uid to setUser, or else merges its non-empty fields into the cached user. The login
 * checks go from a user object being present, to a token being set, to both token and uid being
 * set.
 */
package cn.selrilor.market.helper;

import android.content.Context;
import android.text.TextUtils;

import cn.selrilor.common.db.UserDb;
import cn.selrilor.market.model.User;
import cn.selrilor.market.prefs.LoginPrefs;

/**
 * 
 * <p>
 * 定义跟用户有关的操作
 * </p>
 * 
 */

public final class UserManager {

    /**
     * 用户实体类
     */
    private User user;

    /**
     * 上下文
     */
    private Context context;

    /**
     * 单例
     */
    private static UserManager instance;

    /**
     * UserManager单例模式
     * 
     * @return UserManager
     */
    public static UserManager getInstance() {
        if (instance == null) {
            instance = new UserManager();
        }
        return instance;
    }

    /**
     * 私有构造函数
     */
    private UserManager() {

    }

    /**
     * 判断 str 是否有值
     */
    private boolean isNotEmpty(String str) {
        return !TextUtils.isEmpty(str);
    }

    /**
     * 
     * <p>
     * 验证用户实体是否有效
     * </p>
     * 
     * @param u - 用户实体
     * @return boolean - true(有效用户)，false(非有效用户)
     * 
     */
    public static boolean isValidUser(User u) {

        // Applies the same token and uid test as isAuthenticated, but to any user passed in
        // instead of the cached one.
        if (u == null) {
            return false;
        }
        if (TextUtils.isEmpty(u.getToken())) {
            return false;
        }
        if (TextUtils.isEmpty(u.getUid())) {
            return false;
        }
        return true;
    }

    /**
     * 判断是否更新
     * 
     * @param u - 新用户实体
     * @return boolean
     */
    private boolean isUserChanged(User u) {

        // 安转还未登陆或当账号和上次保存的不同时就应该更新用户数据
        if (!isLoggedIn() || !LoginPrefs.getInstance(context).getUserId().equals(u.getUid())) {
            // This check has a side effect: on a first login or a different uid it saves u here as
            // the whole new user, and returning true makes updateUser skip its merge. Example:
            // cached uid "7" and incoming "9" replace the user; incoming "7" merges instead.
            setUser(u);
            return true;
        }

        return false;
    }

    /**
     * 判断u是否不为null
     * 
     * @param u - User
     */
    private boolean isUserPresent(User u) {
        return u != null;
    }

    /**
     * 初始化,从DB中读取用户
     * 
     * @param context - Context
     */
    public void init(Context context) {
        // Whatever UserDb returns becomes the cached user; if that is null, isLoggedIn reports
        // false until setUser stores one.
        this.context = context;
        user = UserDb.getUser(context);
    }

    /**
     * 
     * <p>
     * 把实体用户信息缓存到SP和内存
     * </p>
     * 
     * @param u - 用户实体信息
     */
    public void setUser(User u) {

        // A null argument is ignored and leaves prefs, database and cache unchanged.
        if (isUserPresent(u)) {
            LoginPrefs.getInstance(context).setUserId(u.getUid());

            // 如果数据库中存在用户删除并添加;否则添加
            if (isUserPresent(user)) {
                UserDb.deleteUser(context, user);
            }

            UserDb.saveUser(context, u);
            user = u;
        }
    }

    /**
     * 
     * <p>
     * 用来更新保存用户的实体，已经登陆后的用户的token值是动态的，根据情况把一些属于内存中的实体添加到DB
     * </p>
     * 
     * @param u - 用户实体
     * @param updateLoginType - 是否更新登陆类型
     */
    public void updateUser(User u, boolean updateLoginType) {
        updateUser(u, updateLoginType, false);
    }

    /**
     * 
     * <p>
     * 用来更新保存用户的实体，已经登陆后的用户的token值是动态的，根据情况把一些属于内存中的实体添加到DB
     * </p>
     * 
     * @param u - 用户实体
     * @param updateLoginType - 是否更新登陆类型
     * @param updatePsc - 是否更新密码保护
     */
    public void updateUser(User u, boolean updateLoginType, boolean updatePsc) {

        // Runs only for a non-null user whose uid matches the stored one, since a first or
        // different user was already saved in full inside isUserChanged.
        if (isUserPresent(u) && !isUserChanged(u)) {
            if (isUserPresent(u)) {

                // A string field overwrites the cached value only when non-empty, so a partial
                // response that carries only a fresh token keeps every other stored field.
                if (isNotEmpty(u.getAvator())) {
                    user.setAvator(u.getAvator());
                }
                if (isNotEmpty(u.getCc())) {
                    user.setCc(u.getCc());
                }
                if (isNotEmpty(u.getGender())) {
                    user.setGender(u.getGender());
                }
                if (isNotEmpty(u.getLoginName())) {
                    user.setLoginName(u.getLoginName());
                }
                // Login type and password protection have no empty value to skip on, so they are
                // copied only when the caller asks.
                if (updateLoginType) {
                    user.setLoginType(u.getLoginType());
                }
                if (updatePsc) {
                    user.setHasPasswordProtection(u.isHasPasswordProtection());
                }
                if (isNotEmpty(u.getMobile())) {
                    user.setMobile(u.getMobile());
                }
                if (isNotEmpty(u.getNickName())) {
                    user.setNickName(u.getNickName());
                }
                if (isNotEmpty(u.getPassword())) {
                    user.setPassword(u.getPassword());
                }
                if (isNotEmpty(u.getSignature())) {
                    user.setSignature(u.getSignature());
                }
                if (isNotEmpty(u.getToken())) {
                    user.setToken(u.getToken());
                }
                if (isNotEmpty(u.getUid())) {
                    user.setUid(u.getUid());
                }

                UserDb.updateUser(context, user);
            }
        }
    }

    /**
     * 获取DB和内存中的User实体
     * 
     * @return User
     */
    public User getUser() {
        return user;
    }

    /**
     * 判断是否登陆
     * 
     * @return boolean
     */
    public boolean isLoggedIn() {
        // Only checks that a user object exists; after logout the user is still cached, so this
        // stays true while hasToken turns false.
        return isUserPresent(user);
    }

    /**
     * 移除token和cc，但是保持其他信息不变
     */
    public void logout() {
        if (isLoggedIn()) {
            // Uid and profile fields stay cached and stored, so a later update with the same uid
            // merges into this user instead of replacing it.
            user.setToken(null);
            user.setCc(null);
            UserDb.updateUser(context, user);
        }
    }

    /**
     * 登录类型是否为 1
     * 
     * @return isLoginTypeOne
     */
    public boolean isLoginTypeOne() {
        return isUserPresent(user) && user.getLoginType() == 1;
    }

    /**
     * 判断是否有token
     * 
     * @return hasToken
     */
    public boolean hasToken() {
        return isLoggedIn() && !TextUtils.isEmpty(user.getToken());
    }

    /**
     * 是否完全登录。
     * 您可以根据 isLoginTypeOne() 来确认登录类型
     * 
     * @return boolean
     */
    public boolean isFullyLoggedIn() {
        // isAuthenticated already requires a non-empty token, so this amounts to a cached user
        // with both a token and a uid.
        return hasToken() && isAuthenticated();
    }

    /**
     * 判断是否验证 User不为null,Token和Uid不为空
     * 
     * @return isAuthenticated()
     */
    public boolean isAuthenticated() {
        return user != null && !TextUtils.isEmpty(user.getToken())
                && !TextUtils.isEmpty(user.getUid());

    }
}
