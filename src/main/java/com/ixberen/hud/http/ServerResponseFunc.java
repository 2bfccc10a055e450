/*
 * Mapping step that checks a server response's code: 0 passes through, 401 logs out and throws,
 * and any other code throws with the server message.
 */
package com.ixberen.hud.http;

import com.ixberen.hud.bean.Base;
import com.ixberen.hud.util.Common;

import io.reactivex.functions.Function;

public class ServerResponseFunc<T extends Base> implements Function<T, T> {
    /**
     * When true, each response waits 100 ms before the check.
     */
    private boolean pause = true;

    public ServerResponseFunc() {
    }

    public ServerResponseFunc(boolean pause) {
        this.pause = pause;
    }

    @Override
    public T apply(T response) {
        try {
            if (pause) {
                Thread.sleep(100);
            }
        } catch (InterruptedException ignored) {
        }
        // Code 401 logs out before throwing, so the session ends even if the caller ignores the
        // error.
        if (response.code == 401) {
            Common.logout();
            throw new ServerException(401,"登录失效");
        } else if (response.code != 0) {
            throw new ServerException(response.code,response.msg.toString());
        }
        return response;
    }
}
