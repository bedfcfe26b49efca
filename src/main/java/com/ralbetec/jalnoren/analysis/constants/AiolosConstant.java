/*
 * Declares ten nested interfaces as named constant groups; none of them declares a member, so they
 * hold no values.
 */
package com.ralbetec.jalnoren.analysis.constants;

public class AiolosConstant {
    public interface Sex {
    }

    public interface PayType {
    }

    public interface AccountType {
    }

    public interface CS {
    }

    public interface Module {
    }

    public interface Platform2 {
    }

    public interface Platform {
    }

    public interface DeviceType {
    }

    public interface EventType {
    }

    public interface PromoteType {
    }
}
