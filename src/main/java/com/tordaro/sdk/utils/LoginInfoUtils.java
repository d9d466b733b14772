/*
 * Keeps the saved account list as a JSON array in one file, read and written through FileIOUtils
 * with ContextHolder's Application. The last-used account is also kept in RUtils preferences. Each
 * change reads the whole file, edits the list in memory and writes the whole list back. Two
 * concurrent writers can therefore overwrite each other's change.
 */
package com.tordaro.sdk.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tordaro.sdk.model.LoginInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 本地保存的账号列表，存于Constants.ACCOUNT_FILE_PATH(json数组)，最近登录的账号在末尾
 */
public class LoginInfoUtils {

    /**
     * 添加账号，已存在的先移除再放到末尾；save为false时不保存密码。
     * 同时记录为最近登录的账号(TORDARO_account/TORDARO_password)，供自动登录使用
     */
    public static void addLoginInfoToSDCard(Context context, String user, String pwd, boolean save) {
        // When save is false, "" replaces the password both in the list and in the preference, so
        // any previously saved password for this user is lost.
        String password = save ? pwd : "";
        List<LoginInfo> list = getLoginInfoFormSDCard();
        // Removing the user first keeps one entry per user and moves it to the end. For example,
        // adding b to [a, b, c] gives [a, c, b].
        removeAccount(list, user);
        LoginInfo loginInfo = new LoginInfo();
        loginInfo.setU(user);
        loginInfo.setP(password);
        list.add(loginInfo);
        writeList(list);

        // getLastLoginInfo matches entries against the account stored under this key.
        RUtils.setSharePreferences(context, Constants.TORDARO_ACCOUNT, user);
        RUtils.setSharePreferences(context, Constants.TORDARO_PASSWORD, password);
    }

    public static boolean isHaveAccountFormSDCard(String user) {
        for (LoginInfo loginInfo : getLoginInfoFormSDCard()) {
            if (loginInfo.getU() != null && loginInfo.getU().equals(user)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 读取账号列表，没有时返回空集合
     */
    public static List<LoginInfo> getLoginInfoFormSDCard() {
        String json = FileIOUtils.getInstance().read(ContextHolder.getContext(), getDriver(""));
        List<LoginInfo> list = null;
        try {
            list = JsonUtils.fromJson(json, new TypeToken<List<LoginInfo>>() {
            }.getType());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing file, unparsable JSON or a JSON null all give a new empty ArrayList, which
        // callers can add to.
        return list == null ? new ArrayList<LoginInfo>() : list;
    }

    /**
     * 取最近登录的账号：列表中与记录的最近账号同名的一项，没有则取第一项，列表为空时返回空账号
     */
    public static LoginInfo getLastLoginInfo(Context context, List<LoginInfo> list) {
        if (list != null && list.size() > 0) {
            String lastAccount = RUtils.getStringKeyForValue(context, Constants.TORDARO_ACCOUNT);
            for (LoginInfo loginInfo : list) {
                // When no account is recorded, lastAccount is "" and matches only an entry with an
                // empty name. Otherwise the loop falls through to the first item, which is the
                // oldest entry, since additions go to the end.
                if (lastAccount.equals(loginInfo.getU())) {
                    return loginInfo;
                }
            }
            return list.get(0);
        }
        // Fields are set to "" so that callers never receive null strings.
        LoginInfo empty = new LoginInfo();
        empty.setU("");
        empty.setP("");
        return empty;
    }

    public static void delAccountFormSDCard(String user) {
        List<LoginInfo> list = getLoginInfoFormSDCard();
        removeAccount(list, user);
        writeList(list);
    }

    private static void removeAccount(List<LoginInfo> list, String user) {
        Iterator<LoginInfo> iterator = list.iterator();
        while (iterator.hasNext()) {
            LoginInfo loginInfo = iterator.next();
            // Entries with a null username are never removed.
            if (loginInfo.getU() != null && loginInfo.getU().equals(user)) {
                iterator.remove();
            }
        }
    }

    private static void writeList(List<LoginInfo> list) {
        // Replaces the file content with the full serialized list. An empty list writes "[]".
        FileIOUtils.getInstance().write(ContextHolder.getContext(), getDriver(new Gson().toJson(list)));
    }

    private static FileIODriver getDriver(String content) {
        // Splits ACCOUNT_FILE_PATH into its parent directory with a trailing slash and its file
        // name. For example, "/a/b/acc.json" gives "/a/b/" and "acc.json".
        File file = new File(Constants.ACCOUNT_FILE_PATH);
        return new FileIODriver.Builder()
                .setFileParentPath(file.getParent() + "/")
                .setFileName(file.getName())
                .setFileContent(content)
                .build();
    }
}
