package options

// The options handed along with a render
class Options
