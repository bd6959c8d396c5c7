/*
 * Progress of one sharing task of SharingService, passed along in the retry intent: which
 * networks are still pending or failed, whether the network or the server call failed, and the
 * url of the posted tweet.
 */
package app.core;

import java.io.Serializable;

public class SharingStatus implements Serializable {
    public boolean facebookEnabled;
    public boolean facebookFailed;
    public boolean twitterPending;
    public boolean twitterFailed;
    public boolean networkError;
    public boolean notCompleted;
    public String twitterPostUrl;
}
