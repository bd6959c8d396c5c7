/*
 * Builds connected-action providers from a fixed list of pattern rules, each of which can be tied
 * to a host. The constructor stores the rules and then calls load(). isEnabled always answers
 * true, and getProviders turns every rule into a PatternConnectedAction inside a map of lists
 * keyed by host string.
 */
package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RuleSet extends ProviderLoader {

    private final Rule[] rules;

    public RuleSet(Context context, Rule... rules) {
        super(context);
        this.rules = rules;
        load();
    }

    @Override
    protected boolean isEnabled() {
        return true;
    }

    @Override
    protected Map<String, List<ConnectedAction>> getProviders(Context context) {
        // A null or empty rule array gives an empty map. Otherwise each rule adds one
        // PatternConnectedAction built from its pattern.
        if (rules == null || rules.length == 0) {
            return Collections.emptyMap();
        }

        Map<String, List<ConnectedAction>> rulesByHost = new HashMap<>();

        for (Rule rule : rules) {
            List<ConnectedAction> hostRules;

            if (rulesByHost.containsKey(rule.host)) {
                hostRules = rulesByHost.get(rule.host);
            } else {
                rulesByHost.put(rule.host, hostRules = new ArrayList<>());
            }

            hostRules.add(new PatternConnectedAction(rule.pattern));
        }

        return rulesByHost;
    }

    public static class Rule {

        private final String pattern;
        private final String host;

        public Rule(String pattern, String host) {
            this.pattern = pattern;
            this.host = host;
        }

        /**
         * A rule created without a host gets "*" as its host.
         */
        public Rule(String pattern) {
            this(pattern, "*");
        }
    }
}
