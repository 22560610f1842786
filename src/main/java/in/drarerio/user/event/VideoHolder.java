/*
 * Holds a public VideoObject; with no constructor declared, video starts null.
 */
package in.drarerio.user.event;

import in.drarerio.user.model.VideoObject;

public class VideoHolder {

    public VideoObject video;
}
