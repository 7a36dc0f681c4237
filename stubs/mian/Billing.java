package mian;

/**
 * STAND-IN, not the game: the phone's in-app billing (the mall that the in-game menu offers when
 * exp or gold is short) is not part of this project. Every request is answered "unpaid"; only a
 * test's own call to answerPaid may change that.
 */
public final class Billing {
    private boolean paid;
    /** The requests made so far. */
    public int requests;

    /** Asks to buy exp (the "经验不足" prompt); true if paid. */
    public boolean confirm() {
        requests++;
        return paid;
    }

    /** Asks to buy gold (the "金钱不足" prompt); true if paid. */
    public boolean cancel() {
        requests++;
        return paid;
    }

    /** For tests only: how the following requests are answered. */
    public void answerPaid(boolean paid) {
        this.paid = paid;
    }
}
