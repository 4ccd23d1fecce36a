package storage.contract

// Names of the favourites table and its columns, shared by both players and FavoriteDbHelper.
const val tableName = "favorites"
const val idColumn = "id"
const val countColumn = "count"
const val titleColumn = "title"
const val subtitleColumn = "subtitle"
const val linkColumn = "link"
const val priorityColumn = "priority"
