package com.obtaren.easdk.rules;

import com.obtaren.easdk.event.EventBean;
import com.obtaren.easdk.event.EventRuleBean;

import java.util.Map;

/**
 * Matches tracked events against trigger rules.
 */
public class RulesManager {

    /**
     * True when the event has the rule's name and every property the rule names, with the same
     * value (compared as text).
     */
    public static boolean matchEvent(EventBean event, EventRuleBean rule) {
        if (event == null || rule.getXwhat() == null || !rule.getXwhat().equals(event.getXwhat())) {
            return false;
        }
        if (rule.getXcontext() == null) {
            return true;
        }
        Map<String, Object> properties = event.getXcontext();
        for (Map.Entry<String, Object> condition : rule.getXcontext().entrySet()) {
            Object value = properties == null ? null : properties.get(condition.getKey());
            if (value == null || !String.valueOf(value).equals(String.valueOf(condition.getValue()))) {
                return false;
            }
        }
        return true;
    }
}
