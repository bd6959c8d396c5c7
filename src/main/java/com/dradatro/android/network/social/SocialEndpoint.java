/*
 * Declares the social HTTP API as a Retrofit interface covering friendships, groups, group members
 * and invitations. Each method maps one request to a path, verb, body and query values, and its
 * return type names the expected response body. Paths begin with a slash, so Retrofit resolves
 * them from the host root of the base URL and drops any path the base URL has. Path values must be
 * non-null or Retrofit rejects the call, while a null @Query value is simply left out of the URL.
 */
package com.dradatro.android.network.social;

import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.social.data.group.GroupStructure;
import com.dradatro.android.network.social.data.inviteableUser.InviteableUserStructure;
import com.dradatro.android.network.social.data.member.MemberStructure;

import java.util.Map;

import o.oA;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.PATCH;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

public interface SocialEndpoint {

	@POST("/social/v1/users/{userId}/friendships")
	Call<FriendshipStructure> requestFriendshipV1(@Path("userId") String userId, @Body FriendshipStructure friendship);

	@DELETE("/social/v1/users/{userId}/friendships/{friendshipId}")
	Call<FriendshipStructure> deleteFriendshipV1(@Path("userId") String userId, @Path("friendshipId") String friendshipId);

	@PATCH("/social/v1/users/{userId}/friendships/{friendshipId}")
	Call<FriendshipStructure> acceptFriendshipV1(@Path("userId") String userId, @Path("friendshipId") String friendshipId, @Body FriendshipStructure friendship);

	@GET("/social/v1/users/{userId}/friendships")
	Call<FriendshipStructure> getFriendshipsV1(@Path("userId") String userId,
		@QueryMap Map<String, String> requestFilter,
		@QueryMap Map<String, String> requestPagination,
		@Query("sort") String sort);

	@POST("/social/v1/groups")
	Call<GroupStructure> createGroupV1(@Body GroupStructure groupStructure);

	/**
	 * Unlike every other method here, the return type is oA rather than Call.
	 */
	@GET("/social/v1/groups/{group_id}")
	oA<GroupStructure> showGroupV1(@Path("group_id") String groupId,
		@Query("include") String include);

	@GET("/social/v1/groups/{group_id}/members")
	Call<MemberStructure> getGroupMembersV1(@Path("group_id") String groupId,
		@QueryMap Map<String, String> requestFilter,
		@Query("include") String include,
		@Query("sort") String sort);

	@GET("/social/v1/users/{user_id}/groups")
	Call<GroupStructure> getJoinedGroupsV1(@Path("user_id") String userId,
		@QueryMap Map<String, String> requestFilter,
		@QueryMap Map<String, String> requestPagination,
		@Query("include") String include,
		@Query("sort") String sort);

	@GET("/social/v1/groups")
	Call<GroupStructure> getSuggestedGroupsV1(
		@QueryMap Map<String, String> requestFilter,
		@QueryMap Map<String, String> requestPagination,
		@Query("include") String include,
		@Query("sort") String sort);

	@PATCH("/social/v1/groups/{group_id}")
	Call<GroupStructure> updateGroupV1(@Path("group_id") String groupId,
		@Body GroupStructure groupStructure);

	@POST("/social/v1/groups/{group_id}/members")
	Call<MemberStructure> joinGroupV1(@Path("group_id") String groupId,
		@Body MemberStructure memberStructure);

	/**
	 * Retrofit discards any response body for Call<Void>, so success is read from the response
	 * status alone.
	 */
	@DELETE("/social/v1/groups/{group_id}/members/{member_id}")
	Call<Void> leaveGroupV1(@Path("group_id") String groupId,
		@Path("member_id") String memberId);

	@POST("/social/v1/groups/{group_id}/invitations")
	Call<Void> inviteUserToGroupV1(@Path("group_id") String groupId,
		@Body InviteableUserStructure user);

	@GET("/social/v1/users/{user_id}/group_invitations")
	Call<GroupStructure> getGroupInvitationsV1(@Path("user_id") String userId,
		@QueryMap Map<String, String> requestPagination,
		@Query("include") String include);

	@GET("/social/v1/users/{user_id}/groups/{group_id}/inviteable_users")
	Call<InviteableUserStructure> getInviteableUsersV1(@Path("user_id") String userId,
		@Path("group_id") String groupId,
		@QueryMap Map<String, String> requestFilter,
		@QueryMap Map<String, String> requestPagination,
		@Query("include") String include);

	/**
	 * The reaction is passed as the performed-action query value of a DELETE rather than in a
	 * body, and a null value drops that parameter.
	 */
	@DELETE("/social/v1/groups/{group_id}/invitations/{invitation_id}")
	Call<Void> reactToInvitationV1(@Path("group_id") String groupId,
		@Path("invitation_id") String invitationId,
		@Query("performed-action") String performedAction);
}
