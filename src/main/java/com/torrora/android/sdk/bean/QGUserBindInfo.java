/*
 * Pairs a bound flag with an account name for each third-party service; the fields are public and
 * filled directly, with isBind getters over most of the flags.
 */
package com.torrora.android.sdk.bean;

/** The user's bindings to third-party accounts, as handed to the game. */
public class QGUserBindInfo {
    /**
     * Unfilled flags default to false and names to null, so a fresh instance reads as nothing
     * bound.
     */
    public boolean bindFacebook;
    public String fbAccountName;
    public boolean bindGoogle;
    public String googleAccountName;
    public boolean bindEmail;
    public String emailAccountName;
    public boolean bindVk;
    public String vkAccountName;
    public boolean bindPlay;
    public String playAccountName;
    public boolean bindLine;
    public String lineAccountName;
    public boolean bindTwitter;
    public String twitterAccountName;
    public boolean bindNaver;
    public String naverAccountName;
    /**
     * This service has a flag but no account-name field.
     */
    public boolean bind94Hi;
    public boolean bindTapTap;
    public String tapTapAccountName;
    public boolean bindPPID;
    public String ppidAccountName;
    public boolean bindApple;
    public String appleAccountName;

    /**
     * The Facebook, Google and Email getters feed the bound or unbound labels in the user center.
     */
    public boolean isBindFacebook() {
        return bindFacebook;
    }

    public boolean isBindGoogle() {
        return bindGoogle;
    }

    public boolean isBindEmail() {
        return bindEmail;
    }

    public boolean isBindVk() {
        return bindVk;
    }

    public boolean isBindPlay() {
        return bindPlay;
    }

    public boolean isBindLine() {
        return bindLine;
    }

    public boolean isBindTwitter() {
        return bindTwitter;
    }

    public boolean isBindNaver() {
        return bindNaver;
    }

    public boolean isBindTapTap() {
        return bindTapTap;
    }

    public boolean isBindApple() {
        return bindApple;
    }
}
