/*
 * Wraps one UserProfile in a public profile field set by the constructor.
 */
package in.drarerio.user.event;

import in.drarerio.user.model.UserProfile;

public class ProfileHolder {

    public UserProfile profile;

    public ProfileHolder(UserProfile profileData) {
        this.profile = profileData;
    }
}
