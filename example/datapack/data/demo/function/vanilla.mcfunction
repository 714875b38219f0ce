# Not compiled (scoreboard objectives): the server runs it, also when compiled code calls it.
scoreboard objectives add extra dummy
return 3
