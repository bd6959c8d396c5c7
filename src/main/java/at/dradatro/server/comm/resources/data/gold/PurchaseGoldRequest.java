package at.dradatro.server.comm.resources.data.gold;

/** SKELETON */
public class PurchaseGoldRequest {
}
