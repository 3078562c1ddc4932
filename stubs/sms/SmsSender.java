package sms;

/**
 * Stand-in for the phone's premium SMS billing, which is not rebuilt here: it takes the message
 * and never sends it, so every purchase stays unpaid.
 */
public final class SmsSender {
    public void send(String number, String text) {
    }

    /** Always false: no message leaves this stand-in. */
    public boolean isSent() {
        return false;
    }
}
