package app.core;

public interface CompletionListener {
    void onComplete();
}
