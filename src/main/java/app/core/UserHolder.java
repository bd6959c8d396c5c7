/*
 * Keeps one UserData field and exposes it through getUserData.
 */
package app.core;

import at.dradatro.server.comm.resources.data.user.UserData;

public class UserHolder
{
    private UserData userData;

    public UserData getUserData()
    {
        return userData;
    }
}
