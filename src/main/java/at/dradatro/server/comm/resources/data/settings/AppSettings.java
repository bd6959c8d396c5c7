package at.dradatro.server.comm.resources.data.settings;

/** SKELETON */
public class AppSettings {
}
