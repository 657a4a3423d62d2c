package id.co.lorridex.gitsutils.data.source.local.model

data class SectionLocalVideo(
    var id : Int = 0, // id section
    var parentVideoId : Int = 0,
    var title : String = "",
    var duration: String = "",
    var downloaded : Int = 0,
    var thumbnail: String = "",
    var sectionNumber : Int = 0,
    var nextId : Int = 0
)
