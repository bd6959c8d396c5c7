/*
 * Stand-in for Google Mobile Ads' PublisherAdRequest (com.google.android.gms.ads.doubleclick; the
 * served SDK stays off the build: see PublisherAdView). The builder keeps the targeting it is
 * given; nothing is sent anywhere.
 */
package com.google.android.gms.ads.doubleclick;

import android.location.Location;
import android.os.Bundle;

import java.util.Date;

public final class PublisherAdRequest {
    private final Bundle customTargeting;

    private PublisherAdRequest(Builder builder) {
        this.customTargeting = builder.customTargeting;
    }

    public static final class Builder {
        private final Bundle customTargeting = new Bundle();
        private Date birthday;
        private int gender;
        private Location location;

        public Builder setBirthday(Date birthday) {
            this.birthday = birthday;
            return this;
        }

        public Builder setGender(int gender) {
            this.gender = gender;
            return this;
        }

        public Builder setLocation(Location location) {
            this.location = location;
            return this;
        }

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.putString(key, value);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
