package config;

/**
 * Settings handed to app.screen.ScreenContext, which only stores them. No member is read.
 */
public class ScreenSettings {
}
