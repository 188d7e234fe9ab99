package app.pay.callback;

/** A parsed order query answer. */
public interface Payload {
}
