package in.drarerio.user.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;

/**
 * Reads the Google accounts on the device (needs GET_ACCOUNTS).
 */
public class AccountUtils {

    /**
     * The account names (e-mail addresses) joined by commas, or "" when there are none.
     */
    public static String getGoogleAccounts(Context context) {
        Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
        StringBuilder emails = new StringBuilder();
        for (Account account : accounts) {
            if (emails.length() > 0) {
                emails.append(",");
            }
            emails.append(account.name);
        }
        return emails.toString();
    }
}
