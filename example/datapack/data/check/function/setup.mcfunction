# Not compiled (the compiler has no scoreboard objectives commands): the server runs it.
scoreboard objectives add checks dummy
