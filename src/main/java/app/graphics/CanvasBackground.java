package app.graphics;

/**
 * A background that a ScrollView may hold and hand to its words.
 */
public final class CanvasBackground
{
}
