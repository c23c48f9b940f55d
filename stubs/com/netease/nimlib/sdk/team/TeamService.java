// Stand-in for NetEase IM (NIM) SDK's TeamService: teams live on NetEase's server, so none is
// known here.
package com.netease.nimlib.sdk.team;

import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.team.model.Team;

public interface TeamService {

    InvocationFuture<Team> applyJoinTeam(String teamId, String postscript);
}
