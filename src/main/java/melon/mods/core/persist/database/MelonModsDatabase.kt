/*
 * Declares the app's Room database, opened as melon_mods.db through the companion's create
 * factory.
 */
package melon.mods.core.persist.database

import android.content.Context
import androidx.room.Room
import androidx.room.RoomDatabase

abstract class MelonModsDatabase : RoomDatabase() {

    companion object {
        fun create(context: Context): MelonModsDatabase {
            return Room
                .databaseBuilder(
                    context,
                    MelonModsDatabase::class.java,
                    "melon_mods.db"
                )
                .fallbackToDestructiveMigration()
                .build()
        }
    }
}
