package app.core;

public interface MvpView {
	// Empty interface to mark Views managed by presenters
}
