package com.bh.gpcs.model

/**
 * Request model for updating user information.
 * ユーザー情報を更新するリクエスト モデル。
 * 用於更新使用者資訊的請求模型。
 * 사용자 정보를 업데이트하기 위한 요청 모델입니다.
 */
data class UpdateUserRequestModel(
    var nickname: String = "",
    var avatar: String = ""
)
