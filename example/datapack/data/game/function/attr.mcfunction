attribute Alex max_health base set 40
