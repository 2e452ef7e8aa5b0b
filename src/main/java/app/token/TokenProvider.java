package app.token;

import u4.i_2;

/**
 * Gives the token directly or as a future, and can force a new one.
 */
public interface TokenProvider {
    String getToken();

    i_2<String> getTokenFuture();

    void refresh();
}
