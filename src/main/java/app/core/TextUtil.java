/*
 * Shortens long text at a word boundary and appends an ellipsis, and renders a throwable's stack
 * trace as a string.
 */
package app.core;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.StringTokenizer;

/**
 * Text manipulation.
 */
public class TextUtil
{
    public static final String truncate(String str)
    {
        if(str == null) return str;

        // split on spaces, keeping the spaces as tokens
        StringTokenizer tokenizer = new StringTokenizer(str, " ", true);
        int count = 0;

        // limit text to 90 characters
        final int TRUNCATE_LENGTH = 90;

        // A string of 91 to 93 characters that already ends in "..." counts as truncated and is
        // returned unchanged.
        if(str.length() > TRUNCATE_LENGTH && !(str.length() <= (TRUNCATE_LENGTH + 3) && str.endsWith("...")))
        {
            while(tokenizer.hasMoreTokens())
            {
                String token = tokenizer.nextToken();

                int len = token.length();

                // Whole tokens are kept while the total stays under 90, so count is at most 89 and
                // the result at most 92 characters. If the last kept token is a space, it stays
                // before the ellipsis.
                if(count + len < TRUNCATE_LENGTH)
                {
                    count += len;
                }
                else
                {
                    break;
                }
            }

            // A first token of 90 or more characters leaves count at 0, so the text is cut hard: a
            // 95-character word becomes its first 90 characters plus "...".
            if(count == 0)
            {
                str = str.substring(0, TRUNCATE_LENGTH) + "...";
            }
            else
            {
                str = str.substring(0, count) + "...";
            }

        }
        return str;
    }

    public static final String getStackTrace(Throwable e)
    {
        if(e == null) return null;

        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.close();

        return sw.toString();
    }
}
