/*
 * Gson-mapped tree for a game list: each game entry holds its icon, id, name and groups of
 * categories. Fields without SerializedName match JSON keys by their own names. Keep stops code
 * shrinking from stripping or renaming these classes, which Gson needs to bind fields.
 */
package com.gartano.cp.webservice.bean

import com.google.gson.annotations.SerializedName

import androidx.annotation.Keep

@Keep
data class GameListEntity(val lists: ArrayList<Lists>) {

    /**
     * Each game owns its groups; selected is its only mutable field, so it can be flipped in
     * place.
     */
    @Keep
    data class Lists(
        @SerializedName("game_icon")
        val gameIcon:String,
        @SerializedName("game_id")
        val gameId:Int,
        @SerializedName("game_name")
        val gameName:String,
        val lists: ArrayList<Group>,
        var selected:Boolean,
    ){

        @Keep
        data class Group(
            val lists:ArrayList<Category>,
            val text:String,
        ){

            // Printed under the name Lists, like the enclosing entries
            override fun toString(): String = "Lists(lists=$lists, text=$text)"

            /**
             * Each category carries its own mutable selected flag, independent of the game's flag.
             */
            @Keep
            data class Category(
                @SerializedName("cate_id")
                val cateId:Int,
                var selected:Boolean,
                val text:String,
            ){

                // Printed under the name Lists, like the enclosing entries
                override fun toString(): String = "Lists(cateId=$cateId, selected=$selected, text=$text)"
            }
        }
    }

}
