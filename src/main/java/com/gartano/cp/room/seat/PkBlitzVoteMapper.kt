package com.gartano.cp.room.seat

import com.gartano.cp.room.seat.bean.PkBlitzVoteBean
import com.gartano.cp.room.seat.bean.VoteResultBean
import com.gartano.cp.webservice.bean.room.pk.PkBlitzVoteEntity

/** 将接口层 [PkBlitzVoteEntity] 转为房间业务层 [PkBlitzVoteBean]。 */
fun PkBlitzVoteEntity.toPkBlitzVoteBean(): PkBlitzVoteBean =
  PkBlitzVoteBean(
    avatarBorderColor = avatarBorderColor,
    voteList = voteList?.map { VoteResultBean(it.avatar, it.confirm, it.uid) } ?: arrayListOf(),
    yourChoose = yourChoose,
    text = text,
  )
