package at.dradatro.server.comm.resources.data.socialmedia;

/** SKELETON */
public class CombinedSocialMediaRequest {
}
