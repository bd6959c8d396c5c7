/*
 * Logs every incoming Notification2 and puts non-null ones at the front of a static list shared by
 * all instances, newest first.
 */
package app.core;

import java.util.ArrayList;
import java.util.List;

public class ArgumentStore {
    static List<Notification2> arguments = new ArrayList<>();

    public void addArgument(Notification2 argumentUri) {
        Logger3.log(IdlingResourceType.INBOX, "Argument: %s", argumentUri);
        if (argumentUri != null) {
            arguments.add(0, argumentUri);
        }
    }
}
