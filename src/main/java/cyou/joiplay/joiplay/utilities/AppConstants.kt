package cyou.joiplay.joiplay.utilities

/**
 * Fixed lists and tables the app reads through JoiPlay.appUtils.
 */
class AppConstants
