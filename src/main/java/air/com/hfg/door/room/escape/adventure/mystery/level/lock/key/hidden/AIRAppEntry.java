/*
 * Declares an empty subclass that inherits all of AppEntry's behavior unchanged.
 */
package air.com.hfg.door.room.escape.adventure.mystery.level.lock.key.hidden;

import air.com.adobe.appentry.AppEntry;

public class AIRAppEntry extends AppEntry
{
}
